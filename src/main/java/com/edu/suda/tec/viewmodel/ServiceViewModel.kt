/*
 * Loads service data from ServiceRepository into mServiceDataLiveData. It uses the same repository
 * type as the search model, but calls fetchDataSource with the fixed arguments 1 and 10 instead of
 * a keyword.
 */
package com.edu.suda.tec.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.edu.suda.tec.model.AdapterPair
import com.edu.suda.tec.net.ApiResponse
import com.edu.suda.tec.repository.ServiceRepository
import java.util.ArrayList

class ServiceViewModel : ViewModel() {

    private val mRepository: ServiceRepository = ServiceRepository()

    var mServiceDataLiveData = SafeMutableLiveData<ApiResponse<ArrayList<AdapterPair>>>()

    fun fetchData() {
        mRepository.fetchDataSource(1, 10) {
            mServiceDataLiveData.value = it
        }
    }

    class ServiceViewModelFactory : ViewModelProvider.Factory {
        /**
         * Returns a ServiceViewModel whatever class is requested; getViewModel always asks for
         * that class.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ServiceViewModel() as T
        }
        fun getViewModel(owner: ViewModelStoreOwner): ServiceViewModel {
            return ViewModelProvider(
                owner,
                ServiceViewModelFactory()
            ).get(ServiceViewModel::class.java)
        }
    }


}
