package com.normevex.db.table;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One district of the place lookup: province (place), city and district (area). The three
 * together are the key, since district names repeat across cities.
 */
public class AreaPlaceTable extends BaseModel {
    /**
     * Changing any of the three fields names a different row, because save, update and delete all
     * match on all three.
     */
    @Column @PrimaryKey public String place;
    @Column @PrimaryKey public String city;
    @Column @PrimaryKey public String area;
}
