/*
 * Final class with no fields, constructors or methods; it carries no state or behavior.
 */
package com.rallarex.player;

public final class EmptyPlaceholder {
}
