// Stand-in for the image loader's fail reason (renamed ddd): universal-image-loader's FailReason,
// with a() its type.
package app.vault;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class ddd extends FailReason {

    ddd(FailReason reason) {
        super(reason.getType(), reason.getCause());
    }

    public FailType a() {
        return getType();
    }
}
