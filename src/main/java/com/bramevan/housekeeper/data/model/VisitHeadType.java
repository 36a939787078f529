/*
 * Empty serializable VisitItem subtype with no fields of its own.
 */
package com.bramevan.housekeeper.data.model;

import java.io.Serializable;

public class VisitHeadType extends VisitItem implements Serializable{
}
