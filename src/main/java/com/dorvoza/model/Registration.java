package com.dorvoza.model;

import java.io.Serializable;

public final class Registration implements Serializable {

    public String registrationNo;
    public String ownerName;
    public String issuer;
    public String issueDate;
    public String expiryDate;
    public String type;
}
