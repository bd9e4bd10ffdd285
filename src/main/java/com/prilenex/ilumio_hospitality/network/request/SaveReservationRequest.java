/*
 * Sends a reservation for a given service and service type to the middleware API. A successful
 * reply with error code 0 is stored in the local reservation repository, and every outcome is
 * posted as a UserReservationResult.
 */
package com.prilenex.ilumio_hospitality.network.request;

import com.prilenex.ilumio_hospitality.database.repository.UserReservationRepository;
import com.prilenex.ilumio_hospitality.network.results.UserReservationResult;
import com.prilenex.ilumio_hospitality.network.data.ResourceIdsData;
import com.prilenex.ilumio_hospitality.network.middleware.MiddlewareApi;
import com.prilenex.ilumio_hospitality.network.response.UserReservationResponse;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;

public class SaveReservationRequest extends MiddlewareRequest<UserReservationResponse> {

	private Long serviceId;
	private Long serviceTypeId;
	private String date;
	private ArrayList<Long> ids;
	
	public SaveReservationRequest(MiddlewareApi api, Long serviceId,
			Long serviceTypeId, String date, ArrayList<Long> ids) {
		super(api);
		this.serviceId = serviceId;
		this.serviceTypeId = serviceTypeId;
		this.date = date;
		this.ids = ids;
	}

	@Override
	public void call(Callback<UserReservationResponse> callback) {
		// The resource ids and date travel together in one ResourceIdsData body; the two service
		// ids are passed as separate arguments.
		getApi().saveReservation(serviceId, serviceTypeId, 
				new ResourceIdsData(ids, date), callback);
	}

	@Override
	public void notifyError(RetrofitError error) {
		new UserReservationResult(error).post();
	}

	@Override
	public void notifySuccess(UserReservationResponse data) {
		// Only an error code of 0 stores the reservation locally. Any other code is still posted
		// as a result, so subscribers must check the code themselves.
		if (data.getErrorCode() == 0) {
			UserReservationRepository.getInstance().save(data.getReservation());
		}
		new UserReservationResult(data).post();
	}

}
