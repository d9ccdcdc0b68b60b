package app.mellaren.mobile

import org.json.JSONArray
import org.json.JSONObject

// The backend wraps some answers in a "data" object; the others are the payload themselves.
fun payloadObject(json: JSONObject): JSONObject = json.optJSONObject("data") ?: json

fun optNullableDouble(json: JSONObject, key: String): Double? =
    if (!json.has(key) || json.isNull(key)) null else json.optDouble(key).takeUnless { it.isNaN() }

// Android's org.json has no toMap: nested objects and arrays become maps and lists, JSON null becomes null.
fun JSONObject.toMap(): Map<String, Any?> = keys().asSequence().associateWith { toPlain(opt(it)) }

private fun toPlain(value: Any?): Any? = when (value) {
    JSONObject.NULL -> null
    is JSONObject -> value.toMap()
    is JSONArray -> List(value.length()) { toPlain(value.opt(it)) }
    else -> value
}
