package com.selvario.client.android.app.common.network.api;

import es.bellalia.citius.hmb.model.AutomaticChoice;
import es.bellalia.citius.hmb.model.Metadata;
import es.bellalia.citius.hmb.model.Operator;
import es.bellalia.citius.hmb.model.Split;
import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.model.UserChoice;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.UserChoicePathTask;

import com.selvario.client.android.app.common.model2.CaseKey;
import com.selvario.client.android.app.common.model2.CaseTaskItem;
import com.selvario.client.android.app.common.model2.WorkflowItem;
import com.selvario.client.android.app.common.model2.WorkflowMetadata;
import com.selvario.client.android.app.common.network.async.BaseTask;
import com.selvario.client.android.app.common.network.async.ProgressRange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Massive load of tasks, user choice paths and, optionally, full task statuses.
 */
public class TaskService extends ProgressRange {
    /**
     * Whether to load full statuses for each task
     */
    private boolean withStatuses = false;
    /**
     * Whether to load task data (task statuses and user choice paths) by just accessing the task list (false)
     * or first re-evaluating the case, and then fetching the task list (true).
     */
    private boolean reevaluate = false;

    public TaskService(BaseTask task, int rangeStart, int rangeEnd) {
        super(task, rangeStart, rangeEnd);
    }

    public TaskService(BaseTask task, int rangeStart, int rangeEnd, boolean withStatuses, boolean reevaluate) {
        super(task, rangeStart, rangeEnd);

        this.withStatuses = withStatuses;
        this.reevaluate = reevaluate;
    }

    /**
     * Loads a list of tasks (from a set of cases)
     */
    public List<WorkflowItem> getTasks(int start, int limit) throws Exception {
        List<WorkflowItem> tasks = null;

        // define how progress is to be reported while loading tasks
        int listRangeEnd = 80;
        int refreshRangeStart = 40;
        int refreshRangeEnd = -1;
        // Progress layout by flags: reevaluate with statuses gives list 0-40 and refresh 40-80;
        // statuses alone gives list 0-80; otherwise the list spans 0-100 and any refresh spans
        // 40-80.
        if (this.reevaluate && this.withStatuses) {
            //  list         -> 0-40
            //  refresh data -> 40-80
            refreshRangeEnd = 80;
            listRangeEnd = 40;
        } else if (!this.reevaluate && this.withStatuses) {
            //  list         -> 0-80
            refreshRangeStart = -1;
        } else {
            //  list         -> 0-100
            //  refresh data -> 40-80
            refreshRangeEnd = 80;
            // With reevaluate and no statuses, the list reaches 100 before the refresh reports
            // from 40 again; the report at the end restores 100.
            listRangeEnd = 100;
        }

        // load initial task list
        LoadTaskListSubTask subTask = new LoadTaskListSubTask(this, 0, listRangeEnd);
        tasks = subTask.loadTaskList(start, limit);

        // reevaluate each case if necessary
        if (this.reevaluate) {
            // Each CaseTaskItem is reevaluated with its own request, then the whole list is loaded
            // once more with the same start and limit.
            for (WorkflowItem item : tasks) {
                if (item instanceof CaseTaskItem) {
                    // reevaluate case
                    CaseTaskItem caseTaskItem = (CaseTaskItem) item;
                    CaseKey caseKey = new CaseKey(caseTaskItem.getWorkflow().URI, caseTaskItem.getCaseList().getExecutionId(), caseTaskItem.getCaseList().getCaseId());
                    // Built without a range, so reevaluation reports no progress.
                    CaseReevaluationService reevaluationService = new CaseReevaluationService(this);
                    reevaluationService.reevaluateCase(caseKey);
                }
            }
            // reload tasklist
            subTask = new LoadTaskListSubTask(this, refreshRangeStart, refreshRangeEnd);
            tasks = subTask.loadTaskList(start, limit);
        }

        // process statuses if necessary
        if (this.withStatuses) {
            // One status request per CaseTaskItem; this service has no range and reports no
            // progress.
            TaskStatusService statusService = new TaskStatusService(this);
            for (WorkflowItem task : tasks) {
                if (task instanceof CaseTaskItem) {
                    CaseTaskItem taskItem = (CaseTaskItem) task;
                    taskItem.setStatuses(statusService.getTaskStatusesFor(new CaseKey(taskItem.getWorkflow().URI, taskItem.getCaseList().getExecutionId(), taskItem.getCaseList().getCaseId())));
                }
            }
        }

        // load user choice paths when necessary
        for (WorkflowItem task : tasks) {
            if (task instanceof CaseTaskItem) {
                final CaseTaskItem taskItem = (CaseTaskItem) task;
                if (taskItem.getCaseList().getTaskList() != null) {
                    for (Task caseTask : taskItem.getCaseList().getTaskList()) {
                        if (caseTask instanceof UserChoice) {
                            // One request per user-choice task. The range is zero-width, so any
                            // report it makes maps to the start of this TaskService's range.
                            UserChoicePathService service = new UserChoicePathService(this, 0, 0);
                            List<UserChoicePathTask> userChoicePathTasks = service.getUserChoicePaths(taskItem.getCaseList().getExecutionId(), taskItem.getCaseList().getCaseId(), caseTask.getURI());
                            WorkflowMetadata userChoicePathsMetadata = new WorkflowMetadata("userchoicepaths", userChoicePathTasks);
                            if (caseTask.getMetadata() != null) {
                                // The new metadata is appended to a copy, leaving the task's
                                // previous list object unmodified.
                                List<Metadata> allMetadata = new ArrayList<>(caseTask.getMetadata());
                                allMetadata.add(userChoicePathsMetadata);
                                caseTask.setMetadata(allMetadata);
                            } else {
                                caseTask.setMetadata(Arrays.asList(userChoicePathsMetadata));
                            }
                        }
                        // Runs for every task in the case list, not only for user choices.
                        ensureOperator(caseTask);
                    }
                }
            }
        }

        // report progress not just in the subtask
        if (this.reevaluate || this.withStatuses) {
            // In the plain case the list range already ends at 100, so no extra report is made.
            this.reportProgress(100);
        }

        return tasks;
    }

    /**
     * Makes sure that the given task has a non-null operator, and sets the most adequate operator if it is null.
     *
     * @param task The task to check.
     */
    private void ensureOperator(Task task) {
        // An existing operator is kept; only a null one is replaced, by "userchoice", "andsplit",
        // "automaticchoice" or "unknown" depending on the task type.
        if (task.getOperator() == null) {
            if (task instanceof UserChoice) {
                Operator operator = new Operator();
                operator.setURI("userchoice");
                task.setOperator(operator);
            } else if (task instanceof Split) {
                Operator operator = new Operator();
                operator.setURI("andsplit");
                task.setOperator(operator);
            } else if (task instanceof AutomaticChoice) {
                Operator operator = new Operator();
                operator.setURI("automaticchoice");
                task.setOperator(operator);
            } else {
                // unknown operator
                Operator operator = new Operator();
                operator.setURI("unknown");
                task.setOperator(operator);
            }
        }
    }
}
