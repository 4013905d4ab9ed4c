/*
 * Declares a serializable type with no fields or methods of its own.
 */
package com.brinotor.datamodel;

import java.io.Serializable;

public class CategoriesModel implements Serializable {
}
