(: the endpoints of port type ENTRY of the running instances of service CLASS/NAME :)
for $r in collection('/db/Profiles/RunningInstance')//Resource
where $r/Profile/ServiceName = '<NAME/>' and $r/Profile/ServiceClass = '<CLASS/>'
return <Endpoint>{ string($r/Profile/AccessPoint/RunningInstanceInterfaces/Endpoint[@EntryName = '<ENTRY/>']) }</Endpoint>
