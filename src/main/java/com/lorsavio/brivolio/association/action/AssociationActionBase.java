/*
 * Empty abstract type with no members; nothing is inherited from it.
 */
package com.lorsavio.brivolio.association.action;

public abstract class AssociationActionBase {
}
