package ad.repository

import ad.data.AdConfigInfo
import ad.data.Script
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The ad slots the server configured (see [AdRepository]), by slot name, with their extra
 * settings. The splash asks it whether a slot may show at all; with no slot configured every page
 * takes its no-ad path.
 */
object AdConfigManager {

    val instance: AdConfigManager get() = this

    private val gson = Gson()

    /** Slot name to that slot's config. */
    @Volatile
    private var slots: Map<String, AdConfigInfo> = emptyMap()

    /** Filter the server list is asked with: the slot names of interest, empty for all. */
    private const val FILTER = ""

    fun getGson(): Gson = gson

    fun hasConfig(name: String) = slots.containsKey(name)

    /** True when this device is excluded from ads. */
    fun hasBlackConfig() = slots.values.any { it.isBlack() }

    /** True when the slot has an ad source this app can load; none is available here. */
    fun hasValidScripts(name: String) = false

    fun getExtendString(name: String, key: String): String? = slots[name]?.getExtend()?.get(key)

    /** Loads the slots from the server (cache, bundled default); [force] drops the ones held first. */
    suspend fun config(force: Boolean) {
        // Clearing first makes hasConfig false for every slot until the load below finishes.
        if (force) slots = emptyMap()
        // Only the fetch runs on IO; the assignment below runs back in the caller's context.
        val list = withContext(Dispatchers.IO) { AdRepository.getAdConfigs(FILTER) }
        // Slots without a name are dropped; with duplicate names the last one wins.
        slots = list.filter { it.getName() != null }.associateBy { it.getName()!! }
    }

    /** Asks for the slot's config ahead of its page. */
    fun preLoadSSPConfig(name: String) {}

    fun prepare(name: String) = preLoadSSPConfig(name)

    /** Reports may be made under another slot's name; not in use. */
    fun isOverride() = false

    fun getOverrideAdName(): String? = null

    /**
     * The first source with that strategy id; null when the slot or its source list is missing.
     */
    fun findScript(name: String, strategyId: Int): Script? =
        slots[name]?.getScript()?.firstOrNull { it.getStrategy_id() == strategyId }

    /**
     * Only sources whose content was decoded (contentObj set) can match; the first match across
     * all slots wins.
     */
    fun findScriptByPosid(posid: String): Script? =
        slots.values.asSequence().flatMap { it.getScript().orEmpty().asSequence() }
            .firstOrNull { it.getContentObj()?.getPosid() == posid }
}
