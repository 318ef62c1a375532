package com.peldafen.simplenativeuserpayment.bean;

public class ConsumeRead {
    private final long purchaseId;

    public ConsumeRead(long purchaseId) {
        this.purchaseId = purchaseId;
    }
}
