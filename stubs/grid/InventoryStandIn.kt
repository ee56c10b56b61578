/*
 * The grid stand-in's inventory: each account holds a small inventory (a root folder with
 * notecard, script, landmark and clothing folders, a notecard, a script, two landmarks in this
 * region, a shirt and a snapshot) and the assets behind it. It puts the root folder in the login
 * reply, answers FetchInventoryDescendents2 (and FetchInventoryDescendents over the circuit) for
 * the folders asked, ViewerAsset for an asset by its type's id parameter, and the upload
 * capabilities (UpdateNotecardAgentInventory, UpdateScriptAgent) with an uploader that stores what
 * the app sends as the item's new asset; a script is checked for a default state and balanced
 * braces, as its compile. InventoryAPIv3's PATCH of category/<id> renames the folder to the name sent.
 */
package stubs.grid

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class InventoryStandIn(private val grid: GridStandIn) {
    class Folder(
        val id: UUID,
        val parent: UUID,
        @Volatile var name: String,
        val type: Int,
        @Volatile var version: Int = 1,
    )
    class Item(
        val id: UUID,
        val parent: UUID,
        val name: String,
        val desc: String,
        @Volatile var asset: UUID,
        val type: Int,
        val invType: Int,
        val created: Int,
    )
    class Inventory(val root: UUID, val folders: MutableMap<UUID, Folder>, val items: MutableMap<UUID, Item>)

    private val inventories = ConcurrentHashMap<UUID, Inventory>()
    val assets = ConcurrentHashMap<UUID, ByteArray>()

    fun inventory(account: GridStandIn.Account): Inventory = inventories.computeIfAbsent(account.agentId) { build(it) }

    init {
        grid.loginServer.extras += { s ->
            mapOf("inventory-root" to listOf(mapOf("folder_id" to inventory(s.account).root.toString())))
        }
        grid.capabilities.handlers["FetchInventoryDescendents2"] = { s, req ->
            200 to descendents(inventory(s.account), req.body)
        }
        // assets of other parts (the scene's textures, meshes, sounds) go to the handler before this one
        val earlier = grid.capabilities.handlers["ViewerAsset"]
        grid.capabilities.handlers["ViewerAsset"] = { s, req ->
            val id = req.query?.substringAfter('=')?.let { runCatching { UUID.fromString(it) }.getOrNull() }
            id?.let { assets[it] }?.let { 200 to it } ?: earlier?.invoke(s, req) ?: (404 to null)
        }
        grid.capabilities.handlers["UpdateNotecardAgentInventory"] = { s, req -> uploadAsked(s, req, "notecard") }
        grid.capabilities.handlers["UpdateScriptAgent"] = { s, req -> uploadAsked(s, req, "script") }
        grid.capabilities.handlers["InventoryUploader"] = { s, req -> uploaded(s, req) }
        grid.capabilities.handlers["InventoryAPIv3"] = { s, req -> patched(inventory(s.account), req) }
        grid.simulator.handlers[FETCH_INVENTORY_DESCENDENTS] = { s, body, _ ->
            if (s != null) descendentsOverCircuit(s, body)
        }
    }

    /** FetchInventoryDescendents answered with one InventoryDescendents holding what was asked. */
    private fun descendentsOverCircuit(s: GridStandIn.Session, body: java.nio.ByteBuffer) {
        val sim = grid.simulator
        val agent = sim.uuid(body).also { sim.uuid(body) }
        val folder = inventory(s.account).folders[sim.uuid(body)] ?: return
        val owner = sim.uuid(body)
        body.int
        val fetchFolders = body.get().toInt() != 0
        val fetchItems = body.get().toInt() != 0
        val inv = inventory(s.account)
        val subfolders = if (fetchFolders) {
            inv.folders.values.filter { it.parent == folder.id && it.id != folder.id }
        } else {
            emptyList()
        }
        val items = if (fetchItems) inv.items.values.filter { it.parent == folder.id } else emptyList()
        val out = java.io.ByteArrayOutputStream()
        out.write(sim.uuidBytes(agent) + sim.uuidBytes(folder.id) + sim.uuidBytes(owner))
        out.write(
            sim.le(9).putInt(folder.version).putInt(subfolders.size + items.size).put(subfolders.size.toByte()).array(),
        )
        subfolders.forEach {
            out.write(
                sim.uuidBytes(it.id) + sim.uuidBytes(it.parent) + byteArrayOf(it.type.toByte()) + sim.var1(it.name),
            )
        }
        out.write(items.size)
        items.forEach {
            out.write(
                sim.uuidBytes(it.id) + sim.uuidBytes(it.parent) + sim.uuidBytes(agent) + sim.uuidBytes(agent) +
                    sim.uuidBytes(UUID(0, 0)),
            )
            out.write(
                sim.le(21).putInt(0x7FFFFFFF).putInt(0x7FFFFFFF).putInt(0).putInt(0).putInt(0x7FFFFFFF).put(0).array(),
            )
            out.write(sim.uuidBytes(it.asset) + byteArrayOf(it.type.toByte(), it.invType.toByte()))
            out.write(sim.le(9).putInt(0).put(0).putInt(10).array())
            out.write(sim.var1(it.name) + sim.var1(it.desc))
            out.write(sim.le(8).putInt(it.created).putInt(0).array())
        }
        sim.send(s, INVENTORY_DESCENDENTS, out.toByteArray())
    }

    private fun descendents(inv: Inventory, body: Any?): Map<String, Any?> {
        val asked = ((body as? Map<*, *>)?.get("folders") as? List<*>).orEmpty().filterIsInstance<Map<*, *>>()
        return mapOf("folders" to asked.mapNotNull { f ->
            val folder = inv.folders[f["folder_id"] as? UUID] ?: return@mapNotNull null
            val subfolders = if (f["fetch_folders"] == true) {
                inv.folders.values.filter { it.parent == folder.id && it.id != folder.id }
            } else {
                emptyList()
            }
            val items = if (f["fetch_items"] == true) {
                inv.items.values.filter { it.parent == folder.id }
            } else {
                emptyList()
            }
            mapOf(
                "folder_id" to folder.id, "owner_id" to f["owner_id"], "version" to folder.version,
                "descendents" to inv.folders.values.count { it.parent == folder.id && it.id != folder.id } +
                    inv.items.values.count { it.parent == folder.id },
                "categories" to subfolders.map {
                    mapOf(
                        "category_id" to it.id, "parent_id" to it.parent, "name" to it.name,
                        "type_default" to it.type, "version" to it.version,
                    )
                },
                "items" to items.map {
                    mapOf(
                        "item_id" to it.id, "parent_id" to it.parent, "name" to it.name, "desc" to it.desc,
                        "asset_id" to it.asset,
                        "type" to it.type, "inv_type" to it.invType, "created_at" to it.created,
                        "sale_info" to mapOf("sale_type" to 0, "sale_price" to 10),
                    )
                },
            )
        })
    }

    /** A folder's PATCH: it takes the name sent (JSON), and its version moves on. */
    private fun patched(inv: Inventory, req: CapabilityServer.Request): Pair<Int, Any?> {
        val id = req.path.removePrefix("category/").let { runCatching { UUID.fromString(it) }.getOrNull() }
        val folder = id?.let { inv.folders[it] }
        if (req.method != "PATCH" || folder == null) return 404 to null
        val patch = runCatching { Json.parseToJsonElement(String(req.raw, Charsets.UTF_8)).jsonObject }.getOrNull()
            ?: return 400 to null
        patch["name"]?.jsonPrimitive?.contentOrNull?.let { folder.name = it }
        folder.version++
        return 200 to mapOf("category_id" to folder.id, "name" to folder.name, "version" to folder.version)
    }

    private fun uploadAsked(s: GridStandIn.Session, req: CapabilityServer.Request, kind: String): Pair<Int, Any?> {
        val itemId = (req.body as? Map<*, *>)?.get("item_id") as? UUID
        if (itemId == null || inventory(s.account).items[itemId] == null) return 404 to null
        return 200 to mapOf(
            "state" to "upload",
            "uploader" to grid.capabilities.capUrl(s, "InventoryUploader") + "?item=$itemId&kind=$kind",
        )
    }

    private fun uploaded(s: GridStandIn.Session, req: CapabilityServer.Request): Pair<Int, Any?> {
        val q = req.query.orEmpty().split('&').associate { it.substringBefore('=') to it.substringAfter('=') }
        val item = q["item"]?.let { runCatching { UUID.fromString(it) }.getOrNull() }
            ?.let { inventory(s.account).items[it] }
            ?: return 404 to null
        if (q["kind"] == "script") {
            // Only brace pairing and a default state are checked, unlike a real grid's LSL
            // compile, which rejects any syntax or type error; a script with other faults is
            // stored here as compiled.
            val errors = compile(String(req.raw, Charsets.UTF_8))
            if (errors.isNotEmpty()) return 200 to mapOf("state" to "complete", "compiled" to false, "errors" to errors)
        }
        val asset = UUID.randomUUID()
        assets[asset] = req.raw
        item.asset = asset
        return 200 to mapOf("state" to "complete", "new_asset" to asset) +
            if (q["kind"] == "script") mapOf("compiled" to true) else emptyMap()
    }

    /** A script's errors: it must have a default state, and its braces must pair. */
    private fun compile(text: String): List<String> {
        var depth = 0
        text.lines().forEachIndexed { i, line ->
            line.forEach { c ->
                if (c == '{') {
                    depth++
                } else if (c == '}' && --depth < 0) {
                    return listOf("(${i + 1}, 0) : ERROR : Syntax error")
                }
            }
        }
        return when {
            depth != 0 -> listOf("(${text.trimEnd().lines().size}, 0) : ERROR : Syntax error")
            !Regex("(?m)^\\s*default\\s*(\\{|$)").containsMatchIn(text) -> listOf("(0, 0) : ERROR : No default state")
            else -> emptyList()
        }
    }

    private companion object {
        const val FETCH_INVENTORY_DESCENDENTS = 0xFFFF0115.toInt()
        const val INVENTORY_DESCENDENTS = 0xFFFF0116.toInt()
    }

    private fun build(agent: UUID): Inventory {
        fun id(name: String) = UUID.nameUUIDFromBytes("inventory:$agent:$name".toByteArray())
        val root = id("root")
        val folders = listOf(
            Folder(root, UUID(0, 0), "My Inventory", 8),
            Folder(id("notecards"), root, "Notecards", 7),
            Folder(id("scripts"), root, "Scripts", 10),
            Folder(id("landmarks"), root, "Landmarks", 3),
            Folder(id("clothing"), root, "Clothing", 5),
        ).associateByTo(ConcurrentHashMap()) { it.id }
        val items = ConcurrentHashMap<UUID, Item>()
        fun item(
            name: String,
            folder: String,
            type: Int,
            invType: Int,
            created: Int,
            asset: String,
            desc: String = "",
        ) {
            val assetId = id("asset:$name")
            assets[assetId] = asset.toByteArray()
            val parent = if (folder == "root") root else id(folder)
            items[id(name)] = Item(id(name), parent, name, desc, assetId, type, invType, created)
        }
        val welcome = "Welcome to the stand-in grid.\nThis notecard is yours to edit."
        item("Welcome", "notecards", 7, 7, 1_700_000_300,
            "Linden text version 2\n{\nLLEmbeddedItems version 1\n{\ncount 0\n}\n" +
                "Text length ${welcome.length}\n$welcome}\n")
        item("Hello Script", "scripts", 10, 10, 1_700_000_200,
            "default\n{\n    state_entry()\n    {\n        llSay(0, \"Hello, Avatar!\");\n    }\n}\n")
        val region = grid.region
        item("Plaza", "landmarks", 3, 3, 1_700_000_400,
            "Landmark version 2\nregion_id ${region.id}\nlocal_pos 128 128 25\n", "${region.name} (128, 128, 25)")
        item("Beach", "landmarks", 3, 3, 1_700_000_100,
            "Landmark version 2\nregion_id ${region.id}\nlocal_pos 64 200 22\n", "${region.name} (64, 200, 22)")
        item("Shirt", "clothing", 5, 18, 1_700_000_050,
            "LLWearable version 22\nShirt\n\n\tpermissions 0\n\t{\n\t}\n\ttype 4\n")
        item("Snapshot", "root", 0, 0, 1_700_000_500, "")
        return Inventory(root, folders, items)
    }
}
