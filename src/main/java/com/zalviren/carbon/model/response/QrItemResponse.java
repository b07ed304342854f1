package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.QrItem;
import com.google.gson.annotations.SerializedName;

/**
 * The user's QR code of a component.
 */
public class QrItemResponse extends BaseResponse {

    @SerializedName("qr_item")
    private QrItem qrItem;

    public QrItem getQrItem() {
        return qrItem;
    }
}
