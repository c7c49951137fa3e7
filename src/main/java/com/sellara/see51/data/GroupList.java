/*
 * Declares an empty GroupList class with no fields or methods.
 */
package com.sellara.see51.data;

public class GroupList {
}
