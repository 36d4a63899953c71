package tv.melnolia.common.model.rxbus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.reflect.KClass

/**
 * App-wide event bus: a subscriber to a class gets the events of that class posted after it
 * registered.
 */
@Singleton
class RxBus @Inject constructor() {
    private val bus = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = bus.onNext(event)

    fun <T : Any> register(eventClass: KClass<T>): Observable<T> = bus.ofType(eventClass.java)
}
