package app.vault;

/**
 * The usage record that is added to the database.
 *
 */
public class UsageRecord {

  public Long _id;

  /* The time of the unlock */
  public long unlockTime;

  /* The amount of time in use */
  public long usageTime;

  public UsageRecord() {
    unlockTime = 0;
  }

  public UsageRecord(long unlockTime, long usageTime) {
    this.unlockTime = unlockTime;
    this.usageTime = usageTime;
  }
}
