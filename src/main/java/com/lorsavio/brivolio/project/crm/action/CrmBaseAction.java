/*
 * Abstract base type that declares no members and adds no behaviour of its own.
 */
package com.lorsavio.brivolio.project.crm.action;

public abstract class CrmBaseAction {

}
