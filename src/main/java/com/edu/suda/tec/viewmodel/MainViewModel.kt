/*
 * Loads home data from HomeRepository and publishes it as LiveData. fetchHome starts the request,
 * and the repository callback stores the ApiResponse in mHomeDataLiveData for observers.
 */
package com.edu.suda.tec.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.edu.suda.tec.model.AdapterPair
import com.edu.suda.tec.net.ApiResponse
import com.edu.suda.tec.repository.HomeRepository
import java.util.ArrayList

class MainViewModel : ViewModel() {

    private val mRepository: HomeRepository = HomeRepository()

    var mHomeDataLiveData = SafeMutableLiveData<ApiResponse<ArrayList<AdapterPair>>>()

    fun fetchHome(){
        // The arguments 1 and 10 are fixed, so each call repeats the same request and replaces the
        // previous value.
        mRepository.fetchDataSource(1, 10){
            mHomeDataLiveData.value = it
        }
    }

    class MainViewModelFactory : ViewModelProvider.Factory{
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MainViewModel() as T
        }

        fun getViewModel(owner: ViewModelStoreOwner) : MainViewModel{
            return ViewModelProvider(owner,
                MainViewModelFactory()
            ).get(MainViewModel::class.java)
        }
    }


}
