/*
 * Turns a hot-city response into UILocation entries looked up by id and appends them to the given
 * list, which is shown even when the response is null.
 */
package location.picker.ui

import com.valnevex.weather.http.entity.weather.city.CityTopBean
import com.valnevex.weather.location.model.DBHelp
import com.valnevex.weather.location.model.UILocation

/**
 * 热门城市数据回调的收集传递数据类.
 */
class TopCityCollector(private val presenter:LocationPickPresenter,private val cityList:MutableList<UILocation>):(CityTopBean?) ->Unit{
    override fun invoke(bean: CityTopBean?) {

        bean?.topCityList?.apply {

            for (location in this){
                // A non-numeric id throws here, which ends the loop before the view is updated.
                val id = java.lang.Long.parseLong(location.id)
                val uiLocation = DBHelp.searchCityById(id)
                cityList.add(uiLocation)
            }
        }
        presenter.view.showTopCities(cityList)
    }
}
