/*
 * Builds a HomeViewModel from the room and user repositories held by ServiceLocator; the fragment
 * wraps it in ViewModelFactory for ViewModelProviders.
 */
package com.selvivex.ktv.main.view

import com.selvivex.ktv.config.ServiceLocator
import com.selvivex.ktv.main.viewmodel.HomeViewModel

object HomeViewModelFactory : () -> HomeViewModel {
    override fun invoke(): HomeViewModel {
        return HomeViewModel(
            roomRepository = ServiceLocator.roomRepository,
            userRepository = ServiceLocator.userRepository
        )
    }
}
