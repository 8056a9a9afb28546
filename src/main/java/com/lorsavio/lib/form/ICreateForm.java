/*
 * Contract for building a Form from an id and reporting a version number.
 */
package com.lorsavio.lib.form;

import java.io.Serializable;

public interface ICreateForm extends Serializable {
    int getVerson();
    Form createForm(String id);
}
