// Stand-in for the DBFlow 4 library (com.raizlabs.android.dbflow): a small ORM on android.database.sqlite written from the app's calls.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * A model that stores itself through its table's generated adapter.
 */
public class BaseModel {

    /**
     * Updates the row with this model's key if there is one, otherwise inserts a row.
     */
    public boolean save() {
        return save(adapter().getWritableDatabase());
    }

    public boolean save(DatabaseWrapper wrapper) {
        return adapter().save(this, wrapper);
    }

    public boolean update() {
        ModelAdapter<BaseModel> adapter = adapter();
        return adapter.update(this, adapter.getWritableDatabase());
    }

    public boolean delete() {
        ModelAdapter<BaseModel> adapter = adapter();
        return adapter.delete(this, adapter.getWritableDatabase());
    }

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }
}
