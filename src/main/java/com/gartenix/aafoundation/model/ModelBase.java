/*
 * Abstract root joining AAValueFromDictionary and AAValueToDictionary; it declares no members of
 * its own.
 */
package com.gartenix.aafoundation.model;

import com.gartenix.aafoundation.packet.AAValueFromDictionary;
import com.gartenix.aafoundation.packet.AAValueToDictionary;

public abstract class ModelBase implements AAValueFromDictionary, AAValueToDictionary {
}
