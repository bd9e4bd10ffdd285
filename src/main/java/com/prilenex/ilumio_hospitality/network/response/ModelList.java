/*
 * Base for responses that expose their payload through one generic getList method.
 */
package com.prilenex.ilumio_hospitality.network.response;

import java.util.List;

public abstract class ModelList<T> extends BaseResponse {

    public abstract List<T> getList();
}
