package com.selvario.client.android.app.common.model2;

/**
 * Names one case: workflow URI, execution id and case id.
 */
public class CaseKey extends BaseNode {

  public CaseKey(String wfUri, String executionId, String caseId) {
    super(wfUri, executionId, caseId);
  }
}
