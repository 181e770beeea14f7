(: the RESULT of each profile of TYPE that meets FILTER ($result is the profile's Resource) :)
for $result in collection('/db/Profiles/<TYPE/>')//Resource
where <FILTER/>
return <RESULT/>
