package com.lorsavio.lib.common.biz.workflow.fragment;

import java.io.Serializable;

import app.page.DetailFragment;
import host.FragmentHost;

/**
 * Builds the form page of an old-style or H5-form approval. It travels to the start screen as a
 * Serializable extra, so implementations keep no outer instance.
 */
public interface IWFOldFragmentCreator extends Serializable {

    DetailFragment createFragment(FragmentHost host);

    String getFuncCode();
}
