/*
 * List item for a case-task list that takes its workflow from the wrapped list; task statuses are
 * attached separately through setStatuses and stay null until then.
 */
package com.selvario.client.android.app.common.model2;

import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.TaskStatus;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.WorkflowDescriptor;

import java.util.List;

public class CaseTaskItem extends WorkflowItem {
  private CaseTaskListWithDescriptor caseList;
  private List<TaskStatus> statuses;

  /**
   * The item stays disabled, because WorkflowItem starts enabled at false and nothing here changes
   * it.
   */
  public CaseTaskItem(CaseTaskListWithDescriptor caseList) {
    super();
    this.caseList = caseList;
  }

  @Override
  public WorkflowDescriptor getWorkflow() {
    return caseList.workflow;
  }

  public CaseTaskListWithDescriptor getCaseList() {
    return caseList;
  }

  public List<TaskStatus> getStatuses() {
    return statuses;
  }

  public void setStatuses(List<TaskStatus> statuses) {
    this.statuses = statuses;
  }
}
