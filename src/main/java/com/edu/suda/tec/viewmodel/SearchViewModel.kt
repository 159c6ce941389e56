/*
 * Runs keyword searches through ServiceRepository and publishes the results as LiveData. A caller
 * gets the instance from ViewModelFactory.getViewModel, observes mServiceDataLiveData and calls
 * fetchDataByKeyword; each reply overwrites the previous value.
 */
package com.edu.suda.tec.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.edu.suda.tec.model.AdapterPair
import com.edu.suda.tec.net.ApiResponse
import com.edu.suda.tec.repository.ServiceRepository
import java.util.ArrayList

class SearchViewModel : ViewModel() {

    private val mRepository: ServiceRepository = ServiceRepository()

    var mServiceDataLiveData = SafeMutableLiveData<ApiResponse<ArrayList<AdapterPair>>>()

    /**
     * 按照关键词请求数据
     *
     */
    fun fetchDataByKeyword(keyword: String) {
        // The keyword is passed on unchanged, and an empty string is not filtered out here.
        mRepository.fetchSearchData(keyword) {
            mServiceDataLiveData.value = it
        }
    }

    class ViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SearchViewModel() as T
        }
        /**
         * The model is scoped to the owner's ViewModelStore, so the instance survives
         * configuration changes.
         */
        fun getViewModel(owner: ViewModelStoreOwner): SearchViewModel {
            return ViewModelProvider(
                owner,
                ViewModelFactory()
            ).get(SearchViewModel::class.java)
        }
    }
}
