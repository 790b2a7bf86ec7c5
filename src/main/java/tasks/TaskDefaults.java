/*
 * Holds one shared EmptyResult, created once when the class is initialized.
 */
package tasks;

import values.EmptyResult;

public abstract class TaskDefaults {

    public static final EmptyResult instance = new EmptyResult();
}
