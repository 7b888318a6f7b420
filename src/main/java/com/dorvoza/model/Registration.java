/*
 * Serializable profile holder with id, nickname, gender, driving age, portrait and sign, all
 * strings.
 */
package com.dorvoza.model;

import java.io.Serializable;

public final class Registration implements Serializable {

    public String id;
    public String nickName;
    public String gender;
    public String drivingAge;
    public String portrait;
    public String sign;
}
