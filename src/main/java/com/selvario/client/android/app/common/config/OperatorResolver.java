/*
 * Maps an Operator to a display label, reports whether it is available, and creates the
 * ChallengeFragment for it.
 */
package com.selvario.client.android.app.common.config;

import android.content.Context;

import com.selvario.client.android.app.common.challenge.ChallengeFragment;

import es.bellalia.citius.hmb.model.Operator;

public interface OperatorResolver extends ConfigLifecycle {
  String getLabel(Context context, Operator op);

  boolean isAvailable(Operator op);

  ChallengeFragment createView(Operator op);
}
