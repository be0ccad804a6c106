/*
 * Loads the values of one local case property, by path and order, as a list of Sort objects
 * through RetryingRequest. A missing case or a missing property yields an empty list instead of an
 * error.
 */
package com.selvario.client.android.app.common.network.api;

import es.bellalia.citius.hmb.model.Sort;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.api.ApiClients;
import com.selvario.client.android.app.common.error.ApiException;
import com.selvario.client.android.app.common.error.NotFoundException;
import com.selvario.client.android.app.common.task.RetryingRequest;
import com.selvario.client.android.app.common.network.async.BaseTask;
import com.selvario.client.android.app.common.network.async.ProgressRange;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SortService extends ProgressRange {
    public SortService(BaseTask task) {
        super(task);
    }

    public <T extends Sort> List<T> getSorts(final String executionId, final String caseId, final String path, final String order) throws Exception {
        final ApiClients apiClients = App.getInstance(this.getContext()).getApiClients();
        List<T> sorts;
        try {
            // Unchecked cast: the list is handed back as List<T> without checking any element
            // against T.
            sorts = (List<T>) new RetryingRequest<List<Sort>>(this.getBaseTask()) {
                @Override
                public Call call() {
                    return apiClients.getExecClient().getLocalCasePropertyValues(executionId, caseId, path, order);
                }
            }.execute();
        } catch (NotFoundException e) {
            // A not-found response becomes an empty list.
            sorts = new ArrayList<T>();
        } catch (ApiException e) {
            // A 400 whose body contains "property does not exist", in any letter case, also
            // becomes an empty list. Any other ApiException is rethrown unchanged, including a 400
            // with a different body or no body.
            if (e.getCode() == 400 && e.getBody() != null && e.getBody().toLowerCase().contains("property does not exist")) {
                sorts = new ArrayList<T>();
            } else {
                throw e;
            }
        }
        return sorts;
    }
}
