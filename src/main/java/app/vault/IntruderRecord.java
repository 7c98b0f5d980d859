package app.vault;

/**
 * The intruder record that is added to the database.
 *
 */
public class IntruderRecord {

  public Long _id;
  public String intruderImgPath;
  public String timeStamp;

  public IntruderRecord() {
    intruderImgPath = "";
    timeStamp = String.valueOf(System.currentTimeMillis());
  }

  public IntruderRecord(String intruderImgPath, String timeStamp) {
    this.intruderImgPath = intruderImgPath;
    this.timeStamp = timeStamp;
  }
}
