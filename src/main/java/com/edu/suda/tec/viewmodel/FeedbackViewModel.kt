/*
 * Sends user feedback through AppRepository and exposes the reply as LiveData. A view gets the
 * model from the nested factory, calls feedback, and observes mFeedbackLiveData, which the
 * repository callback sets.
 */
package com.edu.suda.tec.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.edu.suda.tec.net.FeedbackResponse
import com.edu.suda.tec.net.TokenManager
import com.edu.suda.tec.repository.AppRepository

class FeedbackViewModel: ViewModel() {

    val mRepository: AppRepository = AppRepository()

    var mFeedbackLiveData = SafeMutableLiveData<FeedbackResponse>()

    fun feedback(message: String = "") {
        val user = TokenManager.getLoginUser()
        // With no logged-in user, the request is still sent with an empty identifier.
        val identifier = user?.name ?: ""
        mRepository.feedback(identifier, message) {
            mFeedbackLiveData.value = it
        }
    }

    class ViewModelFactory : ViewModelProvider.Factory{
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FeedbackViewModel() as T
        }

        /**
         * ViewModelProvider keeps one instance per owner, so repeated calls return the same model.
         */
        fun getViewModel(owner: ViewModelStoreOwner) : FeedbackViewModel{
            return ViewModelProvider(owner,
                FeedbackViewModel.ViewModelFactory()
            ).get(FeedbackViewModel::class.java)
        }
    }
}
