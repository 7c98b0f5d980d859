package app.vault;

/**
 * One transform step over a block.
 */
interface BlockTransform {
    void transform(byte[] input, byte[] output);
}
