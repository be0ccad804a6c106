/*
 * Base for workflow list items: subclasses supply the workflow, and this class looks up metadata
 * in it and holds an enabled flag that starts false.
 */
package com.selvario.client.android.app.common.model2;

import com.selvario.client.android.app.common.media.ParameterUtils;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

public abstract class WorkflowItem {
  private boolean enabled = false;

  public boolean isSegmentation() {
    return this instanceof SegmentationItem;
  }

  public abstract WorkflowDescriptor getWorkflow();
  /**
   * getWorkflow() must return a non-null descriptor; the lookup itself is handed to
   * ParameterUtils.
   */
  public String getMetadataValue(String metadataName) {
    return ParameterUtils.findMetadataValue(getWorkflow().metadata, metadataName);
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
