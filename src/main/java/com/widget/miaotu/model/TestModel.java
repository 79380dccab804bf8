/*
 * Holds an order record and makes it Parcelable so Android can pass it inside Intents and Bundles.
 * The record has order and product ids, consignee details, status, money amounts as strings,
 * quantity, payment mode and two int times. writeToParcel writes all seventeen fields in one fixed
 * order, and the protected Parcel constructor reads them back in that same order. CREATOR is the
 * entry point Android uses to rebuild single instances and arrays.
 */
package com.widget.miaotu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TestModel extends BaseModel implements Parcelable{

    @Override
    public int describeContents() {
        // Returns 0, meaning the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel stores no field names, so the write order and types here must match the reads in
        // the Parcel constructor one for one. Adding a field needs a write and a read at the same
        // position, or every later field reads shifted data.
        dest.writeLong(this.orderId);
        dest.writeString(this.orderNumber);
        dest.writeLong(this.productId);
        dest.writeString(this.productTitle);
        dest.writeString(this.consignee);
        dest.writeString(this.address);
        dest.writeString(this.contactNumber);
        dest.writeString(this.code);
        dest.writeString(this.buyerRemark);
        dest.writeInt(this.orderStatus);
        dest.writeString(this.price);
        dest.writeInt(this.buyNumber);
        dest.writeString(this.postage);
        dest.writeString(this.total);
        dest.writeInt(this.payMode);
        dest.writeInt(this.createTime);
        dest.writeInt(this.updateTime);
    }

    public TestModel() {
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them. Each readLong, readString or
     * readInt must match the type that was written at that position.
     */
    protected TestModel(Parcel in) {
        this.orderId = in.readLong();
        this.orderNumber = in.readString();
        this.productId = in.readLong();
        this.productTitle = in.readString();
        this.consignee = in.readString();
        this.address = in.readString();
        this.contactNumber = in.readString();
        this.code = in.readString();
        this.buyerRemark = in.readString();
        this.orderStatus = in.readInt();
        this.price = in.readString();
        this.buyNumber = in.readInt();
        this.postage = in.readString();
        this.total = in.readString();
        this.payMode = in.readInt();
        this.createTime = in.readInt();
        this.updateTime = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild TestModel objects from a
     * Parcel.
     */
    public static final Creator<TestModel> CREATOR = new Creator<TestModel>() {
        @Override
        public TestModel createFromParcel(Parcel source) {
            return new TestModel(source);
        }

        @Override
        public TestModel[] newArray(int size) {
            // Returns an array of the requested size whose elements are all null. Android fills it
            // afterwards.
            return new TestModel[size];
        }
    };
    /**** 订单id*/
    private long orderId;
    /**订单编号*/
    private String orderNumber;
    /***商品ID*/
    private long productId;
    /**商品名称*/
    private String productTitle;
    /**收货人姓名*/
    private String consignee;
    /**收货人地址*/
    private String address;
    /**联系电话*/
    private String contactNumber;
    /***商品编号*/
    private String code;
    /***买家留言*/
    private String buyerRemark;
    /***订单状态*/
    private int orderStatus;
    /***商品原价*/
    private String price;
    /***购买数量*/
    private int buyNumber;
    /*** 运费*/
    private String postage;
    /**订单金额*/
    private String total;
    /****支付方式*/
    private int payMode;
    /***创建时间*/
    private int createTime;
    /***修改时间*/
    private int updateTime;

}
