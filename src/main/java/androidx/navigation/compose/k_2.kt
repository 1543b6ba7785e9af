package androidx.navigation.compose

import com.tormevia.nmg.viewmodel.NotNullInitInfoCollector
import com.tormevia.nmg.viewmodel.NotNullUnitCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The app's flow operators, chosen by kind: 2 turns each value into Unit, 6 drops null init infos. */
@Suppress("UNCHECKED_CAST")
class k_2(private val upstream: Flow<*>, private val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = when (kind) {
        2 -> (upstream as Flow<Unit?>).collect(NotNullUnitCollector(collector as FlowCollector<Unit>))
        6 -> (upstream as Flow<com.tormevia.nmg.model.InitInfo?>).collect(NotNullInitInfoCollector(collector))
        else -> throw IllegalArgumentException("kind $kind")
    }
}
