// Stand-in for the DBFlow 4 library (com.raizlabs.android.dbflow): a small ORM on android.database.sqlite written from the app's calls.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Applies one piece of work to each of a list of models, within the transaction that
 * DatabaseDefinition.executeTransaction opens.
 */
public final class ProcessModelTransaction<T> {
    private final ProcessModel<T> processModel;
    private final List<T> models;

    private ProcessModelTransaction(Builder<T> builder) {
        this.processModel = builder.processModel;
        this.models = builder.models;
    }

    public void execute(DatabaseWrapper wrapper) {
        for (T model : models) {
            processModel.processModel(model, wrapper);
        }
    }

    public interface ProcessModel<T> {

        void processModel(T model, DatabaseWrapper wrapper);
    }

    public static final class Builder<T> {
        private final ProcessModel<T> processModel;
        private final List<T> models = new ArrayList<>();

        public Builder(ProcessModel<T> processModel) {
            this.processModel = processModel;
        }

        public Builder<T> addAll(Collection<? extends T> models) {
            this.models.addAll(models);
            return this;
        }

        public ProcessModelTransaction<T> build() {
            return new ProcessModelTransaction<>(this);
        }
    }
}
