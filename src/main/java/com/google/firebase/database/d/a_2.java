/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.google.firebase.database.d;

class a_2 {
}
