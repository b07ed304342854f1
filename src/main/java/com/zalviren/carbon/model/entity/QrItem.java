package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm-persisted QR code of the user in a component: its code and the image drawn from it.
 */
@RealmClass
public class QrItem implements RealmModel {

    @PrimaryKey
    @SerializedName("component_id")
    private long componentId;

    @SerializedName("event_id")
    @Index
    private long eventId;

    private String code;

    @SerializedName("qr_image")
    private String qrImage;

    public String getCode() {
        return code;
    }

    public String getQrImage() {
        return qrImage;
    }

    public void setQrImage(String qrImage) {
        this.qrImage = qrImage;
    }
}
