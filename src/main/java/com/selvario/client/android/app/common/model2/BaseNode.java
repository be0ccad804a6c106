package com.selvario.client.android.app.common.model2;

/**
 * A node of a workflow execution: the workflow URI and the execution and case it belongs to.
 */
public class BaseNode {
  private String uriString;
  private String executionId;
  private String caseId;

  public BaseNode() {
  }

  public BaseNode(String uriString, String executionId, String caseId) {
    this.uriString = uriString;
    this.executionId = executionId;
    this.caseId = caseId;
  }

  /**
   * The workflow URI.
   */
  public String getUriString() {
    return uriString;
  }

  public String getExecutionId() {
    return executionId;
  }

  public String getCaseId() {
    return caseId;
  }
}
