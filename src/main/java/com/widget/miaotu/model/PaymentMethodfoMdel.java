package com.widget.miaotu.model;

/**
 * One payment method of the dictionary.
 */
public class PaymentMethodfoMdel extends BaseModel {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
