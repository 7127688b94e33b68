// Stand-in for me.sudar.zxingorient.ZxingOrientResult (camera scanner library, served by no
// registry): the outcome of one scan, see ZxingOrient.
package me.sudar.zxingorient;

public class ZxingOrientResult {
    private final String contents;

    ZxingOrientResult(String contents) {
        this.contents = contents;
    }

    /** The scanned text, or null when the scan was cancelled. */
    public String getContents() {
        return contents;
    }
}
