package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class SettingsFlatMapLatest(private val store: PlayerSettingsDataStore)   {
    suspend fun invoke(collector: FlowCollector<PlayerSettings>,value: Int){
            val data = store.store(value).data
            val flow = PlayerSettingsFlow(data, store)
            // Emits every PlayerSettings mapped from the data flow of profile value, suspending
            // until that flow ends.
            collector.emitAll(flow)
    }


}
