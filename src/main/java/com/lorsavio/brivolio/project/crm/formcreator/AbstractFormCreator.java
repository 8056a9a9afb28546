/*
 * Abstract base type that declares no members and holds no state.
 */
package com.lorsavio.brivolio.project.crm.formcreator;

public abstract class AbstractFormCreator {
}
