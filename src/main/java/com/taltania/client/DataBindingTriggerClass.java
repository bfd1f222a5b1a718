/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.taltania.client;

public class DataBindingTriggerClass {
}
