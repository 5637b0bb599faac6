/*
 * DBFlow BaseModel with two stored text columns; BaseModel gives instances their own save and
 * delete calls.
 */
package com.normevex.db.table;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class LoginTable extends BaseModel {
    @Column
    public String userId;
    @Column
    public String token;

}
