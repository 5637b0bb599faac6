package com.raizlabs.android.dbflow.config;

/**
 * Holds the app's databases for FlowManager.init, which loads this class by name; each definition
 * registers its tables here as it is built.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
  public GeneratedDatabaseHolder() {
    // Building the definition registers it with this holder, so no reference to it is kept.
    new LocalDatabaseLocalDatabase_Database(this);
  }
}
