/*
 * Declares an empty package-private final class with no members.
 */
package com.calvoria.ij.net;

final class EmptyHolder {
}
