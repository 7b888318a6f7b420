package com.dorvoza.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One ledger entry, a payment or an income: a row of the payment/income table and a record of the
 * outgoings/income sync.
 */
public final class Transaction implements Serializable {

    /** uuid column, the record id on the server */
    public String id;

    /** sum column, "summary" on the server */
    public double amount;

    /** type column: the category name */
    public String category;

    /** date column, "traded_at" on the server */
    public Date date;

    /** "paymentKey" or "incomeKey": the table the record came from */
    public String kind;

    public String way;
    public String regular;
    public String description;
    /**
     * createdAt and syncAt are kept as text, unlike date.
     */
    public String createdAt;
    public String syncAt;
    /**
     * A flag kept on the record itself.
     */
    public boolean deleted;
}
