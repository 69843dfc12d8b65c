/*
 * Holds a label paired with a value that may be null.
 */
package app.ui2

class LabeledValue(val label: String, val value: String?)
