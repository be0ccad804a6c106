/*
 * Wraps one Result and classifies it by its runtime type.
 */
package com.selvario.client.android.app.common.model.result;

public class ResultHolder {

    private Result result = null;

    public ResultHolder(Result result) {
        this.result = result;
    }

    @SuppressWarnings("unchecked")
    public <T extends Result> T getResult(){
        return (T)result;
    }

    public boolean isStatus(){
        return this.result instanceof StatusResult;
    }

    public boolean isPlain(){
        return this.result instanceof PlainResult;
    }

    public boolean isCode(){
        return this.result instanceof CodeResult;
    }

    public boolean isParameter(){
        return this.result instanceof  ParameterResult;
    }

    public boolean isError(){
        return this.result instanceof  ErrorResult;
    }

    /**
     * Parameter and error results both count as failures, copies included, because the copy
     * classes extend them.
     */
    public boolean isFailure(){
        return isParameter() || isError();
    }

    public boolean isOriginal(){
        return !isCopy();
    }

    /**
     * isOriginal is simply the negation of this, so a null result or a StatusResult counts as
     * original.
     */
    public boolean isCopy(){
        return this.result instanceof ParameterResultCopy || this.result instanceof ErrorResultCopy;
    }
}
